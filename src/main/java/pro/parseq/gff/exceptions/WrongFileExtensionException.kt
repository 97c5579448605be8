/*
 * Unchecked exception that keeps fileName as a property, while its message lists only the allowed
 * extensions.
 */
package pro.parseq.gff.exceptions

class WrongFileExtensionException(val fileName: String, possibleExtensions:Array<String>) : RuntimeException("File extension should be one of ${possibleExtensions.contentToString()}")
