<?php
// Placeholder for the server gateway PHP library, which is the vendor's and is not shipped here.
