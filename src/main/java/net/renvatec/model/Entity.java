/*
 * Pairs a key and a value; equality and hash both depend on the two fields.
 */
package net.renvatec.model;

public class Entity<K, V> {
    public K k;
    public V v;

    public Entity(K k, V v) {
        this.k = k;
        this.v = v;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Entity<?, ?>)) {
            return false;
        }

        Entity<?,?> o = (Entity<?, ?>) obj;
        // Non-null fields compare with equals and null fields with ==, so a null k or v only
        // matches a null in the same field of the other entity.
        if( k != null && v != null ){
            return k.equals(o.getK()) && v.equals(o.getV());
        }
        else if( k == null && v != null ){
            return k == o.getK() && v.equals(o.getV());
        }
        else if( k != null && v == null ){
            return k.equals(o.getK()) && v == o.getV();
        }
        else{
            return k == o.getK() && v == o.getV();
        }
        
    }

    public K getK() {
        return k;
    }

    public V getV() {
        return v;
    }

    @Override
    public int hashCode() {
        
          // Sums the hashes of the non-null fields, giving 0 when both are null; k hashing to 3
          // and v to 4 gives 7. Changing k or v through the setters changes this value.
          int hc = 0;
          if( k == null ){
              return v == null ? 0 : v.hashCode();
          }
          if( v == null ){//&& k != null
              return k.hashCode();
          }
          //k v都不为空
          hc = k.hashCode();
          hc += v.hashCode();
          return hc;

        
    }

    public void setK(K k) {
        this.k = k;
    }

    public void setV(V v) {
        this.v = v;
    }

}
