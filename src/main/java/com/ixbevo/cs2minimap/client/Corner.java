package com.ixbevo.cs2minimap.client;

/** The screen corner that the radar sits in. */
public enum Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
