package com.dravezo.sablelaser;

public final class R {

}
