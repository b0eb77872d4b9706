// Stand-in for the maker's cross-promotion SDK: one promoted app.
package toolapps

class ToolApp(val packageName: String, val name: String)
