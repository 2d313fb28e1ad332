package ralsatro;

/**
 * What one native decode step hands back.
 */
public class ralsatro_decoder_result
{
}
