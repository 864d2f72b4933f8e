/*
 * Pairs a card back fragment with its front fragment so both can be passed and looked up together.
 */
package com.cyvitia.word_royale.data;

import com.cyvitia.word_royale.fragments.CardBackFragment;
import com.cyvitia.word_royale.fragments.CardFrontFragment;

/**
 * Container class that keeps card fronts and backs together
 *
 */
public class FragmentPair {

    /**
     * There are no setters, so the pairing cannot be changed through this class after
     * construction.
     */
    public FragmentPair(CardBackFragment backFragment, CardFrontFragment frontFragment) {
        this.backFragment = backFragment;
        this.frontFragment = frontFragment;
    }

    public CardBackFragment getBackFragment() {
        return backFragment;
    }

    public CardFrontFragment getFrontFragment() {
        return frontFragment;
    }

    private CardFrontFragment frontFragment;
    private CardBackFragment backFragment;


}
