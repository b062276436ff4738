package com.dravezo.sablelaser;

/**
 * Empty: no attribute identifiers are declared here.
 */
public final class R$attr {

}
