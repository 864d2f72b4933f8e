/*
 * Minimal RequiredInformation holding title and name; the typed requirements delegate to it.
 */
package api.data

internal class TitledRequiredInfo(override val title: String, override val name: String) : RequiredInformation
