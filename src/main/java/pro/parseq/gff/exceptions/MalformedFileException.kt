/*
 * Unchecked exception that carries only a message describing the fault.
 */
package pro.parseq.gff.exceptions

class MalformedFileException(message:String) : RuntimeException(message)
