// Stand-in for Minecraft's living entity (intermediary class_1309): the type the elytra ALLOW event hands over.
package net.minecraft;

public abstract class class_1309 {
}
