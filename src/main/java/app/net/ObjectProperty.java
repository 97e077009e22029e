/*
 * Property over plain Object values that ignores assignments, reports no annotations and an empty
 * type array, and returns values from convert unchanged.
 */
package app.net;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;

public class ObjectProperty extends Property {
   /**
    * The empty body means assigning through this property leaves obj untouched.
    */
   @Override
   public void assign(Object obj, Object val) throws Exception {
   }

   @Override
   public List<Annotation> getAnnotations() {
      return Collections.emptyList();
   }

   @Override
   public Class<?>[] getTypes() {
      return new Class[0];
   }

   /**
    * The declared type is always Object.class.
    */
   public ObjectProperty(String name) {
      super(name, Object.class);
   }

   @Override
   public <A extends Annotation> A getAnnotation(Class<A> annotationType) {
      return null;
   }

   @Override
   public Object convert(Object val) {
      return val;
   }
}
