/*
 * What a callable is declared in, holding its Java class: a class, or a package (PackageContainer).
 */
package unnamed;

public class DeclarationContainer {
    public final Class jClass;

    public DeclarationContainer(Class jClass) {
        this.jClass = jClass;
    }
}
