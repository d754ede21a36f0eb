package com.jaldator.es.gen1;

import com.jaldator.axs.GestureStateMachine.GestureMouseMode;
import com.jaldator.es.cus1.Civ3TouchScreenControlsFactory;

/**
 * Touch controls of the Might and Magic titles: the gestures of Civilization 3, clicking with the
 * button of the shared mouse mode.
 */
public class MM6TouchScreenControlsFactory extends Civ3TouchScreenControlsFactory {
    public MM6TouchScreenControlsFactory(GestureMouseMode mouseMode) {
        super(mouseMode);
    }
}
