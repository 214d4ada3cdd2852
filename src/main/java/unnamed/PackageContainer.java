/*
 * The declaration container for top-level callables, holding their Java class.
 */
package unnamed;

public final class PackageContainer extends DeclarationContainer {
    public PackageContainer(Class jClass) {
        super(jClass);
    }
}
