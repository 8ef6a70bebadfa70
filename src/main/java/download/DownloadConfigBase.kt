package download

/**
 * Where downloads are stored and whether they run together or one after another.
 */
abstract class DownloadConfigBase {

    enum class StorageType { PRIVATE, PUBLIC }

    enum class ExecutionMode { PARALLEL, SERIAL }
}
