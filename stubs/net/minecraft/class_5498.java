// Stand-in for Minecraft's Perspective (intermediary class_5498): first person, or third person behind.
package net.minecraft;

public enum class_5498 { field_26664, field_26665 }
