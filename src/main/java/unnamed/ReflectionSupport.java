/*
 * A shared factory instance, plus classContainer, which wraps a class in a new
 * DeclarationContainer.
 */
package unnamed;

public final class ReflectionSupport {
    public static final ReflectionSupport factory = new ReflectionSupport();

    public static DeclarationContainer classContainer(Class jClass) {
        return new DeclarationContainer(jClass);
    }
}
