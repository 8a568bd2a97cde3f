/*
 * Wraps a byte array as an xr. c reads a byte by index, size reports the array length, and b gives
 * the start offset (0 here) that equals uses when comparing contents.
 */
package unnamed;

public class es extends xr
{

    public final byte d[];

    /**
     * Keeps the caller's array itself, not a copy, so later writes by the caller change this
     * object's contents; null is rejected at once.
     */
    public es(byte abyte0[])
    {
        if(abyte0 == null)
        {
            throw new NullPointerException();
        } else
        {
            d = abyte0;
            return;
        }
    }

    @Override
    public byte c(int i)
    {
        return d[i];
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(!(obj instanceof xr))
            return false;
        if(size() != ((xr)obj).size())
            return false;
        if(size() == 0)
            return true;
        // For two es instances, unequal nonzero values of the inherited field a end the comparison
        // as unequal; otherwise the contents are compared byte by byte.
        if(obj instanceof es)
        {
            obj = (es)obj;
            int i = a;
            int j = ((es) (obj)).a;
            if(i != 0 && j != 0 && i != j)
                return false;
            int k = size();
            if(k > ((es) (obj)).size())
                throw new IllegalArgumentException((new StringBuilder(40)).append("Length too large: ").append(k).append(size()).toString());
            if(k > ((es) (obj)).size())
            {
                throw new IllegalArgumentException((new StringBuilder(59)).append("Ran off end of other: 0, ").append(k).append(", ").append(((es) (obj)).size()).toString());
            } else
            {
                byte abyte0[] = d;
                byte abyte1[] = ((es) (obj)).d;
                int l = b() + k;
                int i1 = ((es) (obj)).b();
                // Walks k bytes from each side's b offset: for size 3 and offset 0, it compares
                // indices 0, 1 and 2 and stops at the first mismatch.
                for(k = b(); k < l; k++, i1++)
                {
                    if(abyte0[k] != abyte1[i1])
                        return false;
                }

                return true;
            }
        } else
        {
            // For any other xr, that type's equals decides, with this as the argument.
            return obj.equals(this);
        }
    }

    @Override
    public int size()
    {
        return d.length;
    }

    public int b()
    {
        return 0;
    }
}
