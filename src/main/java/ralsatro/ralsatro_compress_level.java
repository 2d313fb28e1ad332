package ralsatro;

/**
 * Compression levels of the native Oodle library, by the value it takes.
 */
public enum ralsatro_compress_level
{
    none( 0 ),
    super_fast( 1 ),
    very_fast( 2 ),
    fast( 3 ),
    normal( 4 ),
    optimal1( 5 ),
    optimal2( 6 ),
    optimal3( 7 ),
    optimal4( 8 ),
    optimal5( 9 );

    private final int value;

    ralsatro_compress_level( int value )
    {
        this.value = value;
    }

    public int get_value()
    {
        return value;
    }
}
