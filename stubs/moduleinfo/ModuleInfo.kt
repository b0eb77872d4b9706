// Stand-in for the maker's app-framework module descriptor.
package moduleinfo

class ModuleInfo(val name: String)
