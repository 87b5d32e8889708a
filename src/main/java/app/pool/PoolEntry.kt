package app.pool

/**
 * An object that ObjectPool.push takes.
 */
interface PoolEntry
