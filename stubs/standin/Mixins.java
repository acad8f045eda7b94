// Stand-in for the Mixin subsystem of the host. It reads each mixin's @Mixin targets from its class
// file and, when a target method calls cancelledAtHead, runs the mixin's @Inject(at = @At("HEAD"))
// handlers for it, their @Shadow fields copied from the target. It rewrites no bytecode.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final Map<String, List<Class<?>>> BY_TARGET = new HashMap<>();

    private Mixins() {}

    @SuppressWarnings("unchecked")
    static void apply(ClassLoader loader, String mixinName) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        Class<?> mixin = Class.forName(mixinName, true, loader);
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                List<Type> targets = (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
                targets.forEach(target ->
                        BY_TARGET.computeIfAbsent(target.getClassName(), ignored -> new ArrayList<>()).add(mixin));
            }
        }
    }

    /** Runs the HEAD injections into target's method with args; true when one of them cancelled. */
    public static boolean cancelledAtHead(Object target, String method, Object... args) {
        for (Class<?> mixin : BY_TARGET.getOrDefault(target.getClass().getName(), List.of())) {
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(method)
                        || !inject.at()[0].value().equals("HEAD")) {
                    continue;
                }
                CallbackInfo callback = new CallbackInfo(method, inject.cancellable());
                Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
                handlerArgs[args.length] = callback;
                try {
                    var constructor = mixin.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    // Each handler runs on a new instance of the mixin with its @Shadow fields
                    // copied from the target, unlike real Mixin, which merges the handler into the
                    // target class, so shadow fields there are the target's own fields and writes
                    // to them reach the target.
                    Object instance = constructor.newInstance();
                    for (Field field : mixin.getDeclaredFields()) {
                        if (field.isAnnotationPresent(Shadow.class)) {
                            Field shadowed = target.getClass().getDeclaredField(field.getName());
                            shadowed.setAccessible(true);
                            field.setAccessible(true);
                            field.set(instance, shadowed.get(target));
                        }
                    }
                    handler.setAccessible(true);
                    handler.invoke(instance, handlerArgs);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Mixin " + mixin.getName() + " failed in " + method, e);
                }
                if (callback.isCancelled()) {
                    return true;
                }
            }
        }
        return false;
    }
}
