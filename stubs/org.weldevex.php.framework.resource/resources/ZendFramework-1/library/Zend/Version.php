<?php
/*
 * Stand-in for the ZF library, which is not shipped here: only the version of the library that the
 * stand-in zf tool (../../bin/zf.sh) makes projects for. A user's own library is added as a PHP user
 * library and chosen in the preferences.
 */
class Zend_Version
{
    const VERSION = '1.11.0';
}
