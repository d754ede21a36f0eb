package com.jaldator.es.arcanum;

import com.jaldator.es.fallout.FalloutTouchScreenControlsFactory;

/**
 * Touch controls of Arcanum: the gesture-only controls of the Fallout titles.
 */
public class ArcanumTouchScreenControlsFactory extends FalloutTouchScreenControlsFactory {
}
