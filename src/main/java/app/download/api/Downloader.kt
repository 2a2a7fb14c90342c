package app.download.api

/**
 * Handed to download callbacks once a downloader is ready.
 */
interface Downloader
