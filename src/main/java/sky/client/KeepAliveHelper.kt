package sky.client

/** What KeepAliveManager is built with; SkyProcessor.SkyProcessorArgs hands it the processor. */
interface KeepAliveHelper
