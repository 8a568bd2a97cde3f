/*
 * Plain holder pairing an input config value with its expected value and display text.
 */
package unnamed;

public class ArgumentPair {

  public ConfigValue inputValue;
  public String displayValue = "";
  public ConfigValue expectedValue;
}
