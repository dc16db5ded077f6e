package com.tornerel.tax.api;

/**
 * The options an app hands the SDK.
 */
public class TorneRelAdsConfiguration {
}
