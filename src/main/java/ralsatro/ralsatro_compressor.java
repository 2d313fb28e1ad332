package ralsatro;

/**
 * Compressors of the native Oodle library, by the value it takes.
 */
public enum ralsatro_compressor
{
    kraken( 8 ),
    mermaid( 9 ),
    selkie( 11 ),
    hydra( 12 ),
    leviathan( 13 );

    private final int value;

    ralsatro_compressor( int value )
    {
        this.value = value;
    }

    public int get_value()
    {
        return value;
    }
}
