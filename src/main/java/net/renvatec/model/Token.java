/*
 * Wraps a value mt; two tokens are equal, and hash alike, when their values are equal, and
 * setValue changes both.
 */
package net.renvatec.model;

public class Token<T> {
  public T mt;

  public Token(T mt) {
    this.mt = mt;
  }

  @Override
  public boolean equals(Object obj) {
    return ((Token<T>)obj).tokenValue().equals(this.tokenValue()); // 值相同的token相同
  }

  @Override
  public int hashCode() {
    return tokenValue().hashCode();
  }

  public void setValue(T t) {
    this.mt = t;
  }

  public T tokenValue() {
    return mt;
  }
}
