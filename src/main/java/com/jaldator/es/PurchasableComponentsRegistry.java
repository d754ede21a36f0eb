/*
 * Holds one constant per purchasable component, each built from its own name string. The private
 * constructor means the class is never instantiated and serves only as a holder of these shared
 * instances.
 */
package com.jaldator.es;

import com.jaldator.axs.payments.PurchasableComponent;

/**
 * The product components that the detected games belong to.
 */
public final class PurchasableComponentsRegistry {
    public static final PurchasableComponent RPG1 = new PurchasableComponent("RPG1");
    public static final PurchasableComponent RPG2 = new PurchasableComponent("RPG2");
    public static final PurchasableComponent RPG4 = new PurchasableComponent("RPG4");
    public static final PurchasableComponent RPG6 = new PurchasableComponent("RPG6");
    public static final PurchasableComponent ES3 = new PurchasableComponent("ES3");
    public static final PurchasableComponent ERA2 = new PurchasableComponent("ERA2");
    public static final PurchasableComponent FDIABLO = new PurchasableComponent("FDIABLO");
    public static final PurchasableComponent DHEROES_ALIKE = new PurchasableComponent("DHEROES_ALIKE");

    private PurchasableComponentsRegistry() {
    }
}
