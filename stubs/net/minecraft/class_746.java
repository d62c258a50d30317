// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the player, an entity.
package net.minecraft;

public class class_746 extends class_1297 {}
