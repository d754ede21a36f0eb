package com.jaldator.es.ra2;

/**
 * Overlay of the ra2 titles: the side panels and gestures of the Civilization 3 overlay.
 */
public class Civilization3InterfaceOverlay extends com.jaldator.es.cus1.Civilization3InterfaceOverlay {
}
