package com.jaldator.es.heroes;

import com.jaldator.es.fallout.FalloutTouchScreenControlsFactory;

/**
 * Touch controls of the strategy titles: the gesture-only controls of the Fallout titles.
 */
public class HoMM3TouchScreenControlsFactory extends FalloutTouchScreenControlsFactory {
}
