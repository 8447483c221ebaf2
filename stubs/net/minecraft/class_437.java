package net.minecraft;

/** Stand-in for Minecraft's screen, a type only. */
public class class_437 {}
