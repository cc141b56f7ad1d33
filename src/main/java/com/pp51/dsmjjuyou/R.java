package com.pp51.dsmjjuyou;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
