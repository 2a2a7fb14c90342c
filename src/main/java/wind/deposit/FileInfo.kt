package wind.deposit

/**
 * An attachment of the chat input: the uploaded file's name, local path, kind (its extension, or
 * "image"), its address and its key on the server, and whether the address is a network one. Two
 * entries with the same values are the same file. Sent to the page as JSON with the text.
 */
data class FileInfo(
    @JvmField var fileName: String = "",
    @JvmField var filePath: String = "",
    @JvmField var fileType: String = "",
    @JvmField var url: String = "",
    @JvmField var key: String = "",
    @JvmField var isNetUrlFile: Boolean = false
)
