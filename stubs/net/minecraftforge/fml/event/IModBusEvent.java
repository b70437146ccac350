// Stand-in for Forge 47.
package net.minecraftforge.fml.event;

/** Marks the events that go on the mod bus. */
public interface IModBusEvent {}
