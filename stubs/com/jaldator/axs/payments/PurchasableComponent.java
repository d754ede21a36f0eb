package com.jaldator.axs.payments;

/**
 * A part of the product that a game belongs to, known by its name.
 */
public class PurchasableComponent {
    private final String name;

    public PurchasableComponent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
