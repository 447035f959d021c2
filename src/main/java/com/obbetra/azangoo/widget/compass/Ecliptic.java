/*
 * Mutable holder with three public double fields. Its constructors set none, the first two, or all
 * three, and leave the rest at 0.0.
 */
package com.obbetra.azangoo.widget.compass;

public class Ecliptic {
    public double λ;
    public double β;
    public double Δ;

    Ecliptic() {
    }

    Ecliptic(double λ, double β) {
        this.λ = λ;
        this.β = β;
    }

    Ecliptic(double λ, double β, double Δ) {
        this.λ = λ;
        this.β = β;
        this.Δ = Δ;
    }
}
