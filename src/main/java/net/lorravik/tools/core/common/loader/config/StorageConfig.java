package net.lorravik.tools.core.common.loader.config;

/**
 * Storage settings a DownloadWorker keeps and hands out.
 */
public class StorageConfig {
}
