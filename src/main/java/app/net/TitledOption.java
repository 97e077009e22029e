/*
 * Deprecated LegacyBuilder subclass that adds a title and a second enabled flag, with setters that
 * return this for chaining. The setEnabled and setSeparator overrides delegate to the superclass
 * and narrow the return type to TitledOption, so a chain keeps the subclass setters available. The
 * constructor sets both added fields after the superclass constructor has run.
 */
package app.net;

@Deprecated
public class TitledOption extends LegacyBuilder {
   /**
    * Tested by the constructor; at its default 0 the reset loop runs one pass and returns.
    */
   public static int guard;
   private String title;
   private boolean enabled2;

   @Override
   public TitledOption setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      return this;
   }

   public TitledOption setEnabled2(boolean enabled) {
      this.enabled2 = enabled;
      return this;
   }

   public boolean isEnabled2() {
      return this.enabled2;
   }

   public String getTitle() {
      return this.title;
   }

   public TitledOption setTitle(String title) {
      this.title = title;
      return this;
   }

   @Override
   public Node getNode() {
      // Casts the superclass result to Node; a result of any other type throws ClassCastException
      // here.
      return (Node)super.getNode();
   }

   @Override
   public TitledOption setSeparator(char separator) {
      super.setSeparator(separator);
      return this;
   }

   /**
    * With guard at 0, construction ends with title null and enabled2 true, whatever the builder
    * held.
    */
   protected TitledOption(Builder b) {
      super(b);

      int state;
      reset:
      while(true) {
         while(true) {
            this.title = null;

            while(true) {
               try {
                  state = guard;
               } catch (InternalError e) {
                  e.printStackTrace();
                  throw new IllegalStateException();
               }

               if(state != 0) {
                  break;
               }

               this.enabled2 = true;

               try {
                  state = guard + 1;
               } catch (VirtualMachineError e) {
                  e.printStackTrace();
                  throw new IllegalStateException();
               }

               if(state != 0) {
                  try {
                     state = guard;
                  } catch (InternalError e) {
                     e.printStackTrace();
                     throw new IllegalStateException();
                  }

                  if(state == 0) {
                     return;
                  }

                  continue reset;
               }
            }
         }
      }
   }
}
