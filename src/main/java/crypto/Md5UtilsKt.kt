/*
 * Computes MD5 digests as 32-character lowercase hex for files, streams and strings. The file and
 * string forms wrap their source in a stream, pass it to streamMd5 and close it afterwards.
 * nameUuid returns the same name-based UUID for the same string bytes.
 */
package crypto

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

@Throws(IOException::class)
fun File.fileMd5(): String {
    val fis = FileInputStream(this)
    return BufferedInputStream(fis, 8192).use {
        it.streamMd5()
    }
}

@Throws(IOException::class)
fun InputStream.streamMd5(): String {
    val md5MessageDigest = MessageDigest.getInstance("MD5")
    val buffer = ByteArray(8192)
    // Reads in 8192-byte chunks until read returns -1 at end of stream. streamMd5 does not close
    // the stream it reads.
    var readCnt = this.read(buffer)
    while (readCnt > 0) {
        md5MessageDigest.update(buffer, 0, readCnt)
        readCnt = this.read(buffer)
    }
    val sigBytes = md5MessageDigest.digest()
    // BigInteger(1, …) keeps the digest positive, and %032x pads it back to 32 digits, so a digest
    // whose first byte is 0x0a still prints starting with 0a.
    return String.format(Locale.US, "%032x", BigInteger(1, sigBytes))
}

@Throws(IOException::class)
fun String.stringMd5(): String {
    return ByteArrayInputStream(this.toByteArray()).use {
        it.streamMd5()
    }
}

/**
 * 生成一个UUID，该UUID为基于input内容的一个固定UUID，同样的input始终能生成同样的UUID
 */
fun String.nameUuid(): UUID {
    return UUID.nameUUIDFromBytes(this.toByteArray())
}
