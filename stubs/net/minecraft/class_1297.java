// Stand-in for Minecraft's Entity (intermediary class_1297): how far it has fallen.
package net.minecraft;

public class class_1297 {
    public double field_6017;
}
