package net.minecraft;

/** Stand-in for Minecraft's tick counter, a type only. */
public class class_9779 {}
