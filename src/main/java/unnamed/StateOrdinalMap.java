/*
 * Builds a lookup table once, at class load, sized to the number of Extensions.PlayerState values.
 * The table turns a state index into a small case number: indices 3, 4, 2, 5, 6, 0 and 1 map to 1
 * through 7 in that order, and any other index stays 0.
 */
package unnamed;

// Referenced classes of package unnamed:
//            Extensions

public final class StateOrdinalMap
{

    public static final int stateSwitchMap[];

    public StateOrdinalMap()
    {
    }

    static 
    {
        // The fixed indices reach 6, so the table needs at least seven entries; fewer would throw
        // ArrayIndexOutOfBoundsException, which the catch clauses below do not handle.
        stateSwitchMap = new int[((int[])(int[])Extensions.PlayerState.values.clone()).length];
        try
        {
            stateSwitchMap[3] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            stateSwitchMap[4] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            stateSwitchMap[2] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            stateSwitchMap[5] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
            stateSwitchMap[6] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        try
        {
            stateSwitchMap[0] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
            stateSwitchMap[1] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
    }
}
