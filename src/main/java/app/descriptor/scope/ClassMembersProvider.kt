package app.descriptor.scope

import types.ThrowableUtils
import descriptors.ClassConstructor
import descriptors.LogType
import descriptors.CallListLoadState
import names.Name

interface ClassMembersProvider {
    /**
     * Retrieves the names of all functions that are members of the given class.
     */
    fun getFunctionNames(classDescriptor: LogType): Collection<Name>

    /**
     * Retrieves the constructors of the given class.
     */
    fun getConstructors(classDescriptor: LogType): Collection<ClassConstructor>

    /**
     * Retrieves the functions contributed to the given class with the given name.
     */
    fun getContributedFunctions(name: Name, classDescriptor: LogType): Collection<CallListLoadState>

    /**
     * Retrieves supertypes of the given class.
     */
    fun getSupertypes(classDescriptor: LogType): Collection<ThrowableUtils>

    /**
     * An empty implementation of [ClassMembersProvider] that returns empty collections.
     */
    object Empty : ClassMembersProvider {
        override fun getFunctionNames(classDescriptor: LogType): Collection<Name> {
            return emptyList()
        }

        override fun getConstructors(classDescriptor: LogType): Collection<ClassConstructor> {
            return emptyList()
        }

        // This returns nothing even when a name is given, so no function is contributed under any
        // name.
        override fun getContributedFunctions(
            name: Name,
            classDescriptor: LogType,
        ): Collection<CallListLoadState> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: LogType): Collection<ThrowableUtils> {
            return emptyList()
        }
    }
}
