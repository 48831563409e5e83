package cn.pelsanex.core.enums;

/**
 * Where an async service call takes its answer from.
 */
public enum CacheType {
    // network only
    DEFAULT_NET,
    // the last cached answer first (if any), then the network one
    DEFAULT_CACHE_NET
}
