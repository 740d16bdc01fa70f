package com.tordenor;

public final class R {
  private R() { }
}
