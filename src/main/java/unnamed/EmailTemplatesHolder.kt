/*
 * Holds an EmailTemplatesRepository reference and adds no behaviour of its own.
 */
package unnamed

class EmailTemplatesHolder(val emailTemplatesRepository: EmailTemplatesRepository)
