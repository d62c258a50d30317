// Stand-in for Minecraft's TextRenderer (intermediary class_327): DrawContext prints texts instead.
package net.minecraft;

public class class_327 {}
