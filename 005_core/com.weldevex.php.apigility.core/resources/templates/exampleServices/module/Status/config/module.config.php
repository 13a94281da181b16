<?php
return array(
    'router' => array(
        'routes' => array(
            'status.rpc.ping' => array(
                'options' => array(
                    'route' => '/ping',
                ),
            ),
        ),
    ),
    'zf-rpc' => array(
        'Status\\V1\\Rpc\\Ping\\Controller' => array(
            'http_methods' => array(
                0 => 'GET',
            ),
            'route_name' => 'status.rpc.ping',
        ),
    ),
);
