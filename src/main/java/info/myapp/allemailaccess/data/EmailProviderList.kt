/*
 * A named, mutable list type for EmailProvider values, which the selection use case fills and
 * emits.
 */
package info.myapp.allemailaccess.data

import info.myapp.allemailaccess.model.EmailProvider

class EmailProviderList : ArrayList<EmailProvider>()
