/*
 * A reference to a callable by owner class, name, signature and receiver. getContainer wraps the
 * owner as a PackageContainer when the callable is top-level, and as a class container otherwise.
 */
package unnamed;

import java.io.Serializable;

public abstract class CallableReference implements ReflectedCallable, Serializable {
    /**
     * Transient: serialization leaves this field out but keeps the other fields.
     */
    public transient ReflectedCallable reflected;
    public final String name;
    public final boolean isTopLevel;
    public final Class owner;
    public final String signature;
    public final Object receiver;

    public abstract ReflectedCallable computeReflected();

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public final DeclarationContainer getContainer() {
        if (isTopLevel) {
            ReflectionSupport.factory.getClass();
            return new PackageContainer(owner);
        }
        return ReflectionSupport.classContainer(owner);
    }
}
